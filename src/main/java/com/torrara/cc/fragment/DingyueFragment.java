/*
 * Declares a CommonFragment subclass that adds no fields or methods of its own.
 */
package com.torrara.cc.fragment;

public class DingyueFragment extends CommonFragment {
}
