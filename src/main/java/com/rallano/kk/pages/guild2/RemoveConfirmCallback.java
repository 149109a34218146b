/*
 * Confirm callback for the removal dialog. It keeps the fan and position picked when the dialog
 * opened and passes them to deleteFan on confirm; cancel does nothing.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.ConfirmCancelListener;

import org.json.JSONObject;

class RemoveConfirmCallback implements ConfirmCancelListener
{

    final FansMemberPage page;
    final JSONObject member;
    final int position;

    RemoveConfirmCallback(FansMemberPage fm, JSONObject fan, int i)
    {
        page = fm;
        member = fan;
        position = i;
    }

    public void onCancel()
    {
    }

    public void onConfirm()
    {
        page.deleteFan(member, position);
    }
}
