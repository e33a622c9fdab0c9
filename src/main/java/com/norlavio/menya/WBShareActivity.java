package com.norlavio.menya;

import com.umeng.socialize.media.l;

/**
 * Declares no members; all behaviour comes from the base class l.
 */
public class WBShareActivity extends l {
}
