package com.rallano.kk.service.daemon;

class DaemonMarker {}
