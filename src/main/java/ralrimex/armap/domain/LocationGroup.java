package ralrimex.armap.domain;

/**
 * A group of saved places, as stored by MyGroupDao.
 */
public class LocationGroup {

    private String groupid;
    private String title;
    private String desc;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
