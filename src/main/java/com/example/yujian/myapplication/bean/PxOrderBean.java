/*
 * Holds one set of values: a count, two contact strings, a content string and a money amount, each
 * with a plain getter and setter. No field is checked or derived from another.
 */
package com.example.yujian.myapplication.bean;

public class PxOrderBean {

            /**
             * Four fields begin with a capital letter while money does not. Field names and the
             * property names implied by the accessors therefore differ in case, for example the
             * field AttendNumber behind getAttendNumber. AttendNumber is an int that reads 0 until
             * set.
             */
            private int AttendNumber;
            private String ConnectName;
            private String Content;
            private String TelephoneNumber;
            /**
             * An int, so it holds whole amounts only. It is stored independently of AttendNumber,
             * not computed from it.
             */
            private int money;

            public int getAttendNumber() {
                return AttendNumber;
            }

            public String getConnectName() {
                return ConnectName;
            }

            public String getContent() {
                return Content;
            }

            public int getMoney() {
                return money;
            }

            public String getTelephoneNumber() {
                return TelephoneNumber;
            }

            public void setAttendNumber(int AttendNumber) {
                this.AttendNumber = AttendNumber;
            }

            public void setConnectName(String ConnectName) {
                this.ConnectName = ConnectName;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setTelephoneNumber(String TelephoneNumber) {
                this.TelephoneNumber = TelephoneNumber;
            }
        }
