/*
 * Lazily created singleton that holds the expression page data and the recently used list, and
 * saves that list in preferences. The full set from Smile.BQFILE1 is cut into pages of 27 names,
 * each page ending with the delete_expression key. The recent list is read back once at
 * construction and rewritten by saveRecentlySmile on every pick. Storage uses Java serialization,
 * with the bytes kept as a URL-encoded string.
 */
package com.galveria.talkart.customview.expression;

import android.content.Context;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.hx.chatx.Expression.Smile;
import com.galveria.talkart.utils.SharedPreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ExpressionDataUtil  {
    private SharedPreferenceUtil spUtil = SharedPreferenceUtil.init(MyApplication.getInstance(),"smile", Context.MODE_APPEND);
    /**
     * 28 cells per page, one of them the delete key, which fills four rows of the seven-column
     * grid.
     */
    private int SMILE_MAX = 28;
    private static ExpressionDataUtil instance;

    public ExpressionDataUtil(){
        initData();
    }


    public static ExpressionDataUtil getInstance(){
        if(instance == null){
          instance = new ExpressionDataUtil();
        }
        return instance;
    }


    private List<List<String>> smileDatas = new ArrayList<>();
    private List<String> recentBQList = new ArrayList<>();

    public List<List<String>> getSmileData(){
        return smileDatas;
    }

    public List<String> getRecentBQList(){
        return recentBQList;
    }

    private void initData(){
        initRexentBQ();
        setSmileData(Smile.BQFILE1);
    }


    private void setSmileData(String[] BQDatas){

        List<String> list = new ArrayList<>();

        // The division is integer, so ceil receives a whole number and the +1 holds the remainder.
        // With 60 names, 60/27 is 2, giving 3 pages that cover 0–27, 27–54 and 54–60.
        int smileK = (int) Math.ceil(BQDatas.length / (SMILE_MAX-1)) + 1;

        for (int i=0;i<BQDatas.length;i++){
            list.add(BQDatas[i]);
        }

        // 每页 SMILE_MAX-1 个表情，末尾加一个删除键
        for(int i=0; i< smileK;i++){
            List<String> page = new ArrayList<>();

            int start = (SMILE_MAX-1)*i;
            int end =  (SMILE_MAX-1)*i + (SMILE_MAX-1);
            // The last page is clamped to the end of the list.
            if(end >= list.size()){
                end= list.size();
            }

            List<String> strings = list.subList(start, end);
            page.addAll(strings);

            page.add("delete_expression");
            smileDatas.add(page);
        }

    }


    List<String> saveBQFileList;

    /**
     * If reading fails, the saved list starts empty and the recent list gets no delete key until
     * the first pick.
     */
    private void initRexentBQ(){
        try {
            saveBQFileList = deSerialization("BQ");
            recentBQList.addAll(saveBQFileList);
            recentBQList.add("delete_expression");
        }catch (Exception e){
            e.printStackTrace();
            if(saveBQFileList == null){
                saveBQFileList = new ArrayList<>();
            }
        }
    }


    /**
     * Moves the name to the front, dropping any earlier copy, then trims to 27 entries so the list
     * plus the delete key fits one page. For example, picking a 28th distinct name removes the
     * oldest entry at index 27.
     */
    public void  saveRecentlySmile(String id){
        saveBQFileList.remove(id);
        saveBQFileList.add(0, id);
        recentBQList.clear();
        if(saveBQFileList.size() == (SMILE_MAX)){
            saveBQFileList.remove(SMILE_MAX - 1);
        }
        recentBQList.addAll(saveBQFileList);
        recentBQList.add("delete_expression");
        saveFriend("BQ",saveBQFileList);
    }

    private void saveFriend(String key, List<String> list) {
        ByteArrayOutputStream bao=new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bao);
            oos.writeObject(list);
            // ISO-8859-1 maps each byte to one char and back without loss, which deSerialization
            // relies on when it rebuilds the bytes. URL-encoding turns the result into plain text.
            String peopleEnCode= bao.toString("ISO-8859-1");
            peopleEnCode = URLEncoder.encode(peopleEnCode,"UTF-8");
            spUtil.put(key, peopleEnCode);
            oos.close();
            bao.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Reverses saveFriend: it URL-decodes the stored string, turns the chars back into bytes with
     * ISO-8859-1, then reads the list object. Any failure propagates to the caller.
     */
    private List<String> deSerialization(String key) throws IOException, ClassNotFoundException, NullPointerException {
        String personStr = spUtil.getString(key);
        personStr = URLDecoder.decode(personStr,"UTF-8");
        List<String> person;
        ByteArrayInputStream bais = new ByteArrayInputStream((personStr.getBytes("ISO-8859-1")));
        ObjectInputStream ois = new ObjectInputStream(bais);
        person = (List<String>) ois.readObject();
        ois.close();
        bais.close();
        return person;
    }

}
