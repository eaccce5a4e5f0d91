/*
 * Holds the parsed result of a dmgmultiplyer special: the mob type names it applies to and the
 * factor that scales attack damage.
 */
package me.calravel.mystic;

import java.util.ArrayList;

public class DamageMultiplyer {
	ArrayList<String> affectedmobs = new ArrayList<String>();
	double multiplyer = 0.0;
	public DamageMultiplyer(ArrayList<String> affectedmobs, double multiplyer){
		this.multiplyer = multiplyer;
		this.affectedmobs = affectedmobs;
	}
	
	public ArrayList<String> getAffectedMobs(){
		return this.affectedmobs;
	}
	
	public double getMultiplyer(){
		return this.multiplyer;
	}
}
