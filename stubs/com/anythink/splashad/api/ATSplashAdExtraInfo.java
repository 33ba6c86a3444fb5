// Stand-in for the TopOn (anythink) ad SDK: extra facts about how a splash ad ended.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
