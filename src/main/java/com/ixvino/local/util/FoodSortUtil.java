/*
 * Holds six Comparator classes that order Foodhotel objects by getSpzhpj, getCjspxl or getCjspxj.
 * Each key has an Up (ascending) and a Down (descending) variant. Each one casts both arguments to
 * Foodhotel and delegates to that value's own compareTo, so the order follows the value type's
 * natural ordering.
 */
package com.ixvino.local.util;

import com.ixvino.local.model.Foodhotel;

import java.util.Comparator;

public class FoodSortUtil {

    //根据商品评级排序的接口
    public static class SortByPjDown implements Comparator{

        public int compare(Object lhs, Object rhs) {
            // The raw Comparator takes Objects, so sorting a list that holds anything other than a
            // Foodhotel throws ClassCastException here.
            Foodhotel a = (Foodhotel) lhs;
            Foodhotel b = (Foodhotel) rhs;
            // Comparing b to a reverses the natural order. For values x less than y, y sorts
            // first.
            return b.getSpzhpj().compareTo(a.getSpzhpj());
        }
    }

    public static class SortByPjUp implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            Foodhotel a = (Foodhotel) lhs;
            Foodhotel b = (Foodhotel) rhs;
            // Comparing a to b keeps the natural order, lowest first. It is the mirror of
            // SortByPjDown.
            return a.getSpzhpj().compareTo(b.getSpzhpj());
        }
    }

    //根据商品销量排序的接口

    public static class SortByXlUp implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            Foodhotel a = (Foodhotel) lhs;
            Foodhotel b = (Foodhotel) rhs;
            // The ascending sales-volume key uses getCjspxl, not the getSpxl used in TaoSortUtil.
            return a.getCjspxl().compareTo(b.getCjspxl());
        }
    }

    public static class SortByXlDown implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            Foodhotel a = (Foodhotel) lhs;
            Foodhotel b = (Foodhotel) rhs;
            // Descending on getCjspxl. It is the Up comparator with the operands swapped.
            return b.getCjspxl().compareTo(a.getCjspxl());
        }
    }


    public static class SortByXjUp implements   Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            Foodhotel a = (Foodhotel) lhs;
            Foodhotel b = (Foodhotel) rhs;
            // Ascending on getCjspxj, with the same cast and compareTo pattern.
            return a.getCjspxj().compareTo(b.getCjspxj());
        }
    }

    public static class SortByXjDown implements  Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            Foodhotel a = (Foodhotel) lhs;
            Foodhotel b = (Foodhotel) rhs;
            // Descending on getCjspxj. For values x less than y, y comes first.
            return b.getCjspxj().compareTo(a.getCjspxj());
        }
    }
}
