/*
 * Stores a group chat's id, name and logo, and wraps the group's member list, which arrives as a
 * JSON array string. setGroupMembers parses that string at once into an ordered member list and a
 * uid-keyed lookup. toString on the wrapper gives back the exact string it was built from, so the
 * original text can be saved again. Until setGroupMembers is called, getGroupMembers returns null.
 */
package com.galveria.talkart.greendao.entity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊数据库存储类
 */
public class GroupBean {
    private Long id;
    private String groupName;
    private String groupId;
    private String groupLogo;

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getGroupName() {
        return this.groupName;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public String getGroupId() {
        return this.groupId;
    }
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public void setGroupMembers(String json){
        groupMember = new MyGroupMembers(json);
    }

    public MyGroupMembers getGroupMembers(){
        return groupMember;
    }

    private MyGroupMembers groupMember;

    /**
     * Inner (non-static) class, so each instance is tied to the GroupBean that created it.
     */
    public  class MyGroupMembers{
        private String membersJson = "";
        private ArrayList<HashMap<String,String>> groupMembers;
        private HashMap<String,HashMap<String, String >> groupMemberInfo;

        public MyGroupMembers(String json){
            membersJson = json;
            groupMembers = new ArrayList<>();
            groupMemberInfo = new HashMap<>();
            // A null string leaves both collections empty instead of failing, and toString then
            // returns null.
            if (json!=null){
                parsingMembers(json);
            }
        }

        public ArrayList<HashMap<String, String>> getGroupMembers() {
            return groupMembers;
        }

        /**
         * Each array element becomes a map with the keys logo, nickname and uid; org.json's
         * optString yields an empty string for a missing key. The same map object goes into both
         * the list and the lookup. A duplicate uid appears twice in the list, but the lookup keeps
         * only the later entry. If the text is not a JSON array, the exception is printed and both
         * collections stay empty.
         */
        private void parsingMembers(String json){
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String,String> member = new HashMap<>();
                    JSONObject object = jsonArray.optJSONObject(i);
                    String groupLog = object.optString("logo");
                    String groupNick = object.optString("nickname");
                    String groupUid = object.optString("uid");
                    member.put("logo",groupLog);
                    member.put("nickname",groupNick);
                    member.put("uid",groupUid);
                    groupMembers.add(member);
                    groupMemberInfo.put(groupUid,member);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /**
         * Returns null for a uid that was not among the parsed members.
         */
        public HashMap<String,String> getMemberInfo(String uid){
            return groupMemberInfo.get(uid);
        }

        @Override
        public String toString() {
            return membersJson;
        }
    }
}
