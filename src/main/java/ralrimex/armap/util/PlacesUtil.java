/*
 * Maps Google Play Services Place type integers to readable names and icons, and searches lists of
 * PlaceType entries. Names come from reflection over Place's public fields whose names start with
 * TYPE_: the prefix is stripped and the rest goes through CommonUtil.toCamelCase. getAllPlaceTypes
 * builds the full list, and searchTextForPlaceType filters such a list by title substring,
 * ignoring case, then sorts the matches with sortPlaceTypeList.
 */
package ralrimex.armap.util;

import com.google.android.gms.location.places.Place;

import ralrimex.armap.R;
import ralrimex.armap.domain.PlaceType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlacesUtil {

    private static final String TAG = "PlacesUtil";

    public static String getCategoriesFromPlaceTypes(List<Integer> typeList){

        // An empty typeList yields an empty string.
        String strCategories = "";
        for(Integer placeTypeNumber : typeList) {
            String strPlaceType = getPlaceTypeDescFromInteger(placeTypeNumber);

            // A comma goes in only once text exists, so two types whose names resolve to "Cafe"
            // and "Food" give "Cafe, Food". A type with no matching constant adds nothing visible.
            if(!strCategories.trim().equals("")){
                strCategories = strCategories +  ", ";
            }
            strCategories = strCategories +  strPlaceType ;
        }
        return strCategories;
    }

    public static int getIconIdOfPlaceTypes(List<Integer> typeList){
        // The generic business icon stays when the list is empty or no type matches a branch
        // below.
        int iconId=R.drawable.generic_business_71;

        // The first matching type in list order decides the icon, so [TYPE_CAFE, TYPE_RESTAURANT]
        // gives the cafe icon.
        for(Integer placeTypeNumber : typeList) {
            if(placeTypeNumber==Place.TYPE_RESTAURANT || placeTypeNumber == Place.TYPE_FOOD )
            {
                iconId= R.drawable.restaurant_71;
                break;
            }else if(placeTypeNumber==Place.TYPE_CAFE)
            {
                iconId=R.drawable.cafe_71;
                break;
            }else if(placeTypeNumber==Place.TYPE_CHURCH || placeTypeNumber == Place.TYPE_PLACE_OF_WORSHIP)
            {
                iconId=R.drawable.worship_general_71;
                break;
            }else if(placeTypeNumber==Place.TYPE_SCHOOL)
            {
                iconId=R.drawable.school_71;
                break;
            }else if(placeTypeNumber==Place.TYPE_SHOPPING_MALL)
            {
                iconId=R.drawable.shopping_71;
                break;
            }else if(placeTypeNumber==Place.TYPE_ATM)
            {
                iconId=R.drawable.atm_71;
                break;
            }else
            {
                continue;
            }
        }


        return iconId;
    }


    /**
     * Returns "" when no TYPE_ constant has this value. The loop never breaks, so if two constants
     * share the value, the later field's name wins.
     */
    public static String getPlaceTypeDescFromInteger(Integer placeTypeNumber){
        Class clss = Place.class;
        Field[] fields = clss.getFields();
        String strPlaceType="";
        for(Field f : fields) {
            String strFieldName = f.getName();
            if(strFieldName.startsWith("TYPE_")) {
                try {
                    // Passing null reads the static field. A TYPE_ field that is not an int throws
                    // IllegalArgumentException, which is caught, so that field is skipped.
                    int value = f.getInt(null);

                    if(value==placeTypeNumber) {
                        strPlaceType = strFieldName;
                        strPlaceType = strPlaceType.replace("TYPE_", "");
                        
                        strPlaceType = CommonUtil.toCamelCase(strPlaceType);
                        
                    }
                } catch(IllegalAccessException | IllegalArgumentException e) {
                }
                    
            }
        }

        return strPlaceType;
    }
    /**
     * Each int TYPE_ constant becomes one PlaceType with its number and camel-cased title. The
     * list is not sorted here.
     */
    public static ArrayList<PlaceType> getAllPlaceTypes(){
        ArrayList<PlaceType> placeTypeList = new ArrayList<PlaceType> ();

        // Collect every public TYPE_ constant declared on Place
        Class clss = Place.class;
        Field[] fields = clss.getFields();
        for(Field f : fields) {
            String strFieldName = f.getName();
            if(strFieldName.startsWith("TYPE_")) {
                try {
                    int value = f.getInt(null);
                    PlaceType placeType = new PlaceType();
                    placeType.setPlaceTypeNumber(value);

                    String strPlaceType = strFieldName;
                    strPlaceType = strPlaceType.replace("TYPE_", "");

                    strPlaceType = CommonUtil.toCamelCase(strPlaceType);

                    placeType.setTitle(strPlaceType);
                    placeTypeList.add(placeType);

                } catch(IllegalAccessException | IllegalArgumentException e) {
                }

            }
        }



        return placeTypeList;
    }

    /**
     * Each boxed Integer is unboxed for the == comparison, so values are compared, not references.
     */
    public static boolean checkIfPlaceTypeExists(Place place, int placeTypeNumber) {
        boolean bExist=false;
        List<Integer> list = place.getPlaceTypes();
        for(Integer value:list){
            if(value == placeTypeNumber){
                bExist=true;
                break;
            }
        }


        return bExist;
    }

    public static PlaceType[] searchTextForPlaceType(String searchText, ArrayList<PlaceType> originalPlaceTypes){

        PlaceType[] placeType = null;

        // Null or blank search text returns null, not an empty array, and callers must allow for
        // that.
        if((searchText==null) || (searchText.trim().equals("") ))
            return placeType;
        
        ArrayList<PlaceType> resultAL = new ArrayList<PlaceType>();
         
        for(int i=0;i<originalPlaceTypes.size();i++){
            PlaceType placeTypeObj = originalPlaceTypes.get(i);
            
            String placeTypeTitle = placeTypeObj.getTitle();
            // This is a case-insensitive substring match, so "caf" matches a title such as "Cafe".
            if(placeTypeTitle.toUpperCase().indexOf(searchText.toUpperCase())!=-1){
                resultAL.add(placeTypeObj);
            }
        }
        // The matches are sorted before copying, so the array comes back in title order.
        sortPlaceTypeList(resultAL);
        
        placeType = new PlaceType[resultAL.size()];
        resultAL.toArray(placeType);
        
        return placeType;

    }
    public static void sortPlaceTypeList(ArrayList<PlaceType> resultAL)
    {
    
    // Sorts the given list in place by title, ignoring case.
    Collections.sort(resultAL, new Comparator<PlaceType>() {
      @Override
      public int compare(PlaceType obj1, PlaceType obj2) {

        return obj1.getTitle().compareToIgnoreCase(obj2.getTitle());
      }
    });
    
    }
   
}
