/*
 * Empty fragment that adds nothing to CommonFragment.
 */
package com.torrara.cc.fragment;

public class ShiPingFragment extends CommonFragment {
}
