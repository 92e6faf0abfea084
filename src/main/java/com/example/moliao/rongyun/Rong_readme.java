/*
 * Declares an empty class that holds no fields or methods.
 */
package com.example.moliao.rongyun;

public class Rong_readme {
}
