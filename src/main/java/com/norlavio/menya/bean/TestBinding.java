/*
 * Groups the serializable Region bean as a static nested class; TestBinding itself has no state
 * and is not serializable.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * Holds Region, the province, city or area an address picks.
 */
public class TestBinding {

    /**
     * 地区: one level of an address. Its id is the parentId of the next level's request.
     */
    public static class Region implements Serializable {
        private String id;
        private String name;

        /**
         * The empty constructor lets a reflective binder build a Region before its setters run;
         * the other constructor fills both fields at once.
         */
        public Region() {
        }

        public Region(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
