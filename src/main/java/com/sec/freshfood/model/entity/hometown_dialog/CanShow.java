/*
 * Contract for something that can be shown, hidden, queried for visibility and given a type.
 */
package com.sec.freshfood.model.entity.hometown_dialog;

public interface CanShow {
    boolean isShow();
    void show();
    void setType(int type);
    void hide();
}
