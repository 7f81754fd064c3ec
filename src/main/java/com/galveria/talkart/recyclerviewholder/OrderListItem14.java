/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.galveria.talkart.recyclerviewholder;

public class OrderListItem14 {
}
