/*
 * A Serializable wrapper around one SeminarPContent, held in pcontent. It stays null until
 * setPcontent is called.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

public class SeminarObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private SeminarPContent pcontent;

    public SeminarPContent getPcontent() {
        return pcontent;
    }

    public void setPcontent(SeminarPContent pcontent) {
        this.pcontent = pcontent;
    }

}
