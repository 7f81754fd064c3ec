/*
 * Supplies Comparator factories for sorting lists of maps, FriendBean items and strings. Each call
 * returns a new anonymous comparator, and most of them catch some exception and return 1 instead
 * of propagating it. The map-based ones read fixed keys such as "province_name", "cities_name",
 * "end", "group" and "add_time". Numeric "end" values sort ascending, while "add_time" sorts
 * newest first.
 */
package com.galveria.talkart.utils;

import com.galveria.talkart.bean.FriendBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

/**
 * Comparator实现 多级排序
 */
public class ComparatorUtil {

    /**
     * PROVINCE_NAME and CITY_NAME are the keys getCityComparator reads from each map. These fields
     * are not final, so reassigning them changes what later comparisons read.
     */
    public static String PROVINCE_NAME = "province_name";
    public static String CITY_NAME = "cities_name";
    public static String CITY_ID = "city_id";


    /**
     * 按省份分组、次便按城市名称排序
     * @return
     */
    public static Comparator<Map<String, String>> getCityComparator(){
        return new Comparator<Map<String, String>>() {
            // The Collator orders Chinese names by locale rules rather than by UTF-16 code values;
            // it is created once per returned comparator.
            Collator myCollator = Collator.getInstance(Locale.CHINA);

            @Override
            public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                String lhsProvince = lhs.get(PROVINCE_NAME);
                String rhsProvince = rhs.get(PROVINCE_NAME);

                // A missing province makes lhsProvince null, so this call throws a
                // NullPointerException that nothing here catches. Different provinces are ordered
                // by the collator alone. If the collator rates two differing strings as equal, the
                // result is 1.
                if(!lhsProvince.equals(rhsProvince)){
                    if (myCollator.compare(lhsProvince, rhsProvince) > 0) {
                        return 1;
                    } else if (myCollator.compare(lhsProvince, rhsProvince) < 0) {
                        return -1;
                    }else{
                        return 1;
                    }

                }else if(lhsProvince.equals(rhsProvince)){
                    // Within one province, cities are ordered by the collator, and names it rates
                    // equal give 0.
                    String lhs_city = lhs.get(CITY_NAME);
                    String rhs_city = rhs.get(CITY_NAME);

                    if (myCollator.compare(lhs_city, rhs_city) > 0) {
                        return 1;
                    } else if (myCollator.compare(lhs_city, rhs_city) < 0) {
                        return -1;
                    }else{
                        return 0;
                    }
                }
                return 1;//相等
            }

        };
    };

    /**
     * 朋友界面，用名字拼写区分。
     */
    public static Comparator<FriendBean> getFriendComparatorByName(){
        return new Comparator<FriendBean>() {

            @Override
            public int compare(FriendBean lhs, FriendBean rhs) {
                try{
                    String lhsName = lhs.getNickname();
                    String rhsName = rhs.getNickname();
                    String lhspname = lhs.getHeaderChar();
                    String rhspname = rhs.getHeaderChar();
                    // Only the header chars decide the order, via String.compareTo. A null bean or
                    // header is caught, printed, and gives 1.
                    return lhspname.compareTo(rhspname);

                }catch (Exception e){
                    e.printStackTrace();
                }

                return 1;
            }
        };
    }

    /**
     * 朋友界面，用城市拼写区分。
     */
    public static Comparator<FriendBean> getFriendComparatorByCity(){
        return new Comparator<FriendBean>() {
            @Override
            public int compare(FriendBean lhs, FriendBean rhs) {
                try{
                    String lhsCity = lhs.getCity();
                    String rhsCity = rhs.getCity();
                    String lhspname = lhs.getHeaderChar();
                    String rhspname = rhs.getHeaderChar();
                    int len ;
                    // The loop bound is the longer header, but every branch returns at i = 0, so
                    // only the first char decides. When the first chars are equal, the entry with
                    // the longer city name comes first; equal lengths compare equal. An empty header returns 1, and
                    // exceptions such as a null city are printed and return 1.
                    len = lhspname.length()>rhspname.length()?lhspname.length():rhspname.length();

                    for (int i = 0; i <  len; i++){
                        if(lhspname.length()==0||rhspname.length()==0){
                            return 1;
                        }
                        if(lhspname.charAt(i)>rhspname.charAt(i)){
                            return 1;
                        }else if(lhspname.charAt(i)<rhspname.charAt(i)){
                            return -1;
                        }else{
                            if(lhsCity.length() > rhsCity.length()){
                                return -1;
                            }else if(lhsCity.length() < rhsCity.length()){
                                return 1;
                            }
                            return 0;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return 1;
            }
        };
    }

    /**
     * A missing "end" counts as 0. A present value is turned into text and parsed as a long, so
     * 1700 against 900 returns 1 and lists sort by ascending end. A value that does not parse,
     * including null (which becomes "null"), gives 1.
     */
    public static Comparator<Map<String, Object>> getSquareComparatorByEnd(){
        return new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                try {
                    long lhsend=0,rhsend=0;
                    if(lhs.containsKey("end")){
                         lhsend=Long.valueOf(String.valueOf(lhs.get("end")));
                    }
                    if(rhs.containsKey("end")){
                         rhsend=Long.valueOf(String.valueOf(rhs.get("end")));
                    }
                    if(lhsend>rhsend){
                        return 1;
                    }else if(lhsend<rhsend){
                        return -1;
                    }
                    return 0;
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                return 1;
            }
        };
    }

    /**
     * Same ascending rule and fallbacks as getSquareComparatorByEnd, for maps whose values are
     * strings.
     */
    public static Comparator<Map<String,String>> getSquareComparatorByEndTime(){
        return new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                try {
                    long lhsend=0,rhsend=0;
                    if(lhs.containsKey("end")){
                        lhsend=Long.valueOf(String.valueOf(lhs.get("end")));
                    }
                    if(rhs.containsKey("end")){
                        rhsend=Long.valueOf(String.valueOf(rhs.get("end")));
                    }
                    if(lhsend>rhsend){
                        return 1;
                    }else if(lhsend<rhsend){
                        return -1;
                    }
                    return 0;
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                return 1;
            }
        };
    }


    /**
     * 物流分组筛选
     * @return
     */
    public static Comparator<String> getLogisticsGroupComparator(){
        return new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                try{
                    // Plain lexicographic order by UTF-16 code. A null string on either side
                    // throws inside the try and gives 1.
                    return lhs.compareTo(rhs);

                }catch (Exception e){
                    e.printStackTrace();
                }

                return 1;
            }
        };
    }

    public static Comparator<Map<String, String>> getLogisticsComparator(){
        return new Comparator<Map<String, String>>() {

            @Override
            public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                try {
                    String lhspname = lhs.get("group");
                    String rhspname = rhs.get("group");
                    // Orders by each map's "group" value. A missing group on either side is caught
                    // and gives 1.
                    return lhspname.compareTo(rhspname);

                }catch (Exception e){
                    e.printStackTrace();
                }

                return 1;
            }
        };
    }

    public static Comparator<Map<String, Object>> compareForLogbinByEnd(){
        return new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                try {
                    // Both values are read with the pattern yyyy-MM-dd HH:mm:ss, and a missing key
                    // becomes the text "null". Only NumberFormatException is caught here.
                    long lhsTime=TimeUtils.getLongType(String.valueOf(lhs.get("add_time")),"yyyy-MM-dd HH:mm:ss");
                    long rhsTime=TimeUtils.getLongType(String.valueOf(rhs.get("add_time")),"yyyy-MM-dd HH:mm:ss");
                    // The signs are reversed relative to ascending order, so a later add_time
                    // sorts before an earlier one.
                    if(lhsTime<rhsTime){
                        return 1;
                    }else if(lhsTime>rhsTime){
                        return -1;
                    }
                    return 0;
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                return 1;
            }
        };
    }
}
