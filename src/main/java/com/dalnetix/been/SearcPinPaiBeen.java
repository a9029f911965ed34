package com.dalnetix.been;

public class SearcPinPaiBeen {
}
