/*
 * The fill-in-watch-info screen as its presenter uses it: page setup for three kinds of form, the
 * outcomes of adding the watch, prompts and progress, and getters for what the user entered.
 */
package com.selravan.kids.mvp.fillwatchinfo;

public interface IFillWatchInfoView {

    void initOldManPage1();

    void initOldManPage2();

    void initPetPage1();

    void initPetPage2();

    void initPage1();

    void initPage2();

    void successAdmin(String terminalid, String userterminalid, int gps, int relatives);

    void successOthers();

    void showPromtDialog(String title, String content);

    void finishActivity();

    boolean checkInput();

    String getWatchName();

    String getWatchPhoneNumber();

    String getWatchPhoneNumber2();

    String getWatchPhoneAreaCode();

    String getWatchPhoneAreaCode2();

    int getWatchPhoneNumberType();

    int getPetType();

    int getGender();

    String getRelation();

    void showProgress();

    void hideProgress();
}
