/*
 * Standalone main whose loop prints "--" while i < -3; starting from 0, it prints nothing.
 */
package com.pelrolor.powercap.test;

public class Test {
	 public static void main(String[] args){
		 for(int i=0;i<-3;i++){
			 System.out.println("--");
		 }
	 }
}
