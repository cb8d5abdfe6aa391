package com.privara.scouts.interfaces;

/** Fragment接口*/
public interface FragmentInterface {
}
