/*
 * Turns a PIN into a six-digit number. encrypt ANDs the PIN with a key, then doubles or halves the
 * result until it has six decimal digits. generatePIN draws keys from 1000 to 9999 until encrypt
 * is positive and returns that key.
 */
package com.pelrolor.powercap.utils;

import java.security.SecureRandom;

public class Encryption {
	static final long key=1234;
	
	public static long encrypt(long pin,int key){
		if(pin<1)
			return 0;
		long hash = pin & key;
		int count0 = (int)(Math.log10(hash)+1);

		if(hash<1 || count0<1){
			return 0 ;
		}
				
		// scale the value to six decimal digits
		else if(count0<6){
			// Example: pin 5 with key 4 gives 5 & 4 = 4, one digit. Doubling it fifteen times
			// reaches 131072, the first six-digit value.
			do{
				hash=(hash<<1);
			}while((int)(Math.log10(hash)+1)<6);
			
		}
		else if(count0>6){
			do{
				hash=(hash>>1);
			}while((int)(Math.log10(hash)+1)>6);
			
		}
		
		
		return hash;
	}
	
	public static int generatePIN(long pin){
		int key=new SecureRandom().nextInt(9000) + 1000;
		if(encrypt(pin,key)<=0){
			System.out.println("Invalid PIN :"+key);
			key=generatePIN(pin);
		}			
		return key;
	}
	public static void main(String[] args)
	{
		 
	}
	 
}
