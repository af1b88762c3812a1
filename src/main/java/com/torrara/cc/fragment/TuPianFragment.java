/*
 * Adds nothing to CommonFragment; all its behaviour is inherited.
 */
package com.torrara.cc.fragment;

public class TuPianFragment extends CommonFragment {
}
