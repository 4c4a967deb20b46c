package com.example.yujian.myapplication.Activity;

/**
 * 登录界面: the entry point all "go log in" intents use. LoginActivity already holds the password and
 * SMS forms and opens the "gotag" extra with ACTION_VIEW after a successful login.
 */
public class NewLoginActivity extends LoginActivity {
}
