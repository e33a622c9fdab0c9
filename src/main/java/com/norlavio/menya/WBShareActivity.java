package com.norlavio.menya;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * Declares no members; all behaviour comes from the base class WBShareCallBackActivity.
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
