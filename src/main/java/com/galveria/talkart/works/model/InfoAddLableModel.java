/*
 * Plain data holders for a label picker structure: the outer model carries a title, groups of
 * LableModel nested as a list of lists, a flat list of Lable and a default Lable. Each LableModel
 * groups its own Lables with a title, type, selected count and default, and each Lable carries a
 * selected flag. All three extend BaseModel and declare a fixed serialVersionUID, and no method
 * here does more than read or write one field.
 */
package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;

import java.util.List;

public class InfoAddLableModel extends BaseModel {

    String title;
    /**
     * Two levels of nesting: each inner list holds LableModel groups, and each group in turn holds
     * its own Lable list.
     */
    List<List<LableModel>> data;
    List<Lable> bean;
    /**
     * Kept apart from bean: nothing here checks that it is one of the listed Lables or that its
     * slct flag is set.
     */
    Lable defaultSelect;
    private static final long serialVersionUID = 4665182542636164084L;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<List<LableModel>> getData() {
        return data;
    }

    public void setData(List<List<LableModel>> data) {
        this.data = data;
    }

    public List<Lable> getBean() {
        return bean;
    }

    public void setBean(List<Lable> bean) {
        this.bean = bean;
    }

    public Lable getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(Lable defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public static class Lable extends BaseModel {

        String type;
        String name;
        String infoType;
        boolean slct;
        private static final long serialVersionUID = -6540672652022139298L;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getInfoType() {
            return infoType;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSlct() {
            return slct;
        }

        public void setSlct(boolean slct) {
            this.slct = slct;
        }
    }

    public static class LableModel extends BaseModel {

        /**
         * Only ever stored through the setter; it is not counted from the slct flags of the Lables
         * in beans.
         */
        int selectedNum;
        String title;
        String type;
        /**
         * Read and written through getBean and setBean.
         */
        List<Lable> beans;
        Lable defaultSelect;
        private static final long serialVersionUID = 3331900298046201906L;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Lable> getBean() {
            return beans;
        }

        public void setBean(List<Lable> beans) {
            this.beans = beans;
        }

        public int getSelectedNum() {
            return selectedNum;
        }

        public void setSelectedNum(int selectedNum) {
            this.selectedNum = selectedNum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Lable getDefaultSelect() {
            return defaultSelect;
        }

        public void setDefaultSelect(Lable defaultSelect) {
            this.defaultSelect = defaultSelect;
        }
    }
}
