/*
 * Holds six Comparator classes that order GoodsShort objects by getSpzhpj, getSpxl or getSpxj.
 * Each key has an Up (ascending) and a Down (descending) variant. Every comparator casts its raw
 * Object arguments to GoodsShort and delegates to the key value's compareTo, so the order follows
 * that type's natural ordering.
 */
package com.ixvino.local.util;

import com.ixvino.local.model.GoodsShort;

import java.util.Comparator;

public class TaoSortUtil {

    //根据商品评级排序的接口
    public static class SortByPjDown implements Comparator{

        public int compare(Object lhs, Object rhs) {
            // Any element that is not a GoodsShort makes the sort throw ClassCastException at this
            // cast.
            GoodsShort a = (GoodsShort) lhs;
            GoodsShort b = (GoodsShort) rhs;
            // Comparing b to a reverses the natural order, so for values x less than y, y sorts
            // first.
            return b.getSpzhpj().compareTo(a.getSpzhpj());
        }
    }

    public static class SortByPjUp implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            GoodsShort a = (GoodsShort) lhs;
            GoodsShort b = (GoodsShort) rhs;
            // Comparing a to b keeps the natural order, lowest first.
            return a.getSpzhpj().compareTo(b.getSpzhpj());
        }
    }

    //根据商品销量排序的接口

    public static class SortByXlUp implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            GoodsShort a = (GoodsShort) lhs;
            GoodsShort b = (GoodsShort) rhs;
            // The sales-volume key here is getSpxl, where FoodSortUtil uses getCjspxl.
            return a.getSpxl().compareTo(b.getSpxl());
        }
    }

    public static class SortByXlDown implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            GoodsShort a = (GoodsShort) lhs;
            GoodsShort b = (GoodsShort) rhs;
            // Descending on getSpxl. It is the Up comparator with the operands swapped.
            return b.getSpxl().compareTo(a.getSpxl());
        }
    }


    public static class SortByXjUp implements   Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            GoodsShort a = (GoodsShort) lhs;
            GoodsShort b = (GoodsShort) rhs;
            // Ascending on getSpxj, with the same cast and compareTo pattern as the other Up
            // classes.
            return a.getSpxj().compareTo(b.getSpxj());
        }
    }

    public static class SortByXjDown implements  Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            GoodsShort a = (GoodsShort) lhs;
            GoodsShort b = (GoodsShort) rhs;
            // Descending on getSpxj. For values x less than y, y comes first.
            return b.getSpxj().compareTo(a.getSpxj());
        }
    }
}
