/*
 * Stand-in for the AdMob SDK (com.google.ads), which no registry serves: the ad network is not
 * part of this project. An ad that AdListener reports on.
 */
package com.google.ads;

public interface Ad {
}
