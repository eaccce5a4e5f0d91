/*
 * Decides whether an entity matches a configured list of mob type names, where ALL matches any
 * entity and WITHER_SKELETON matches only skeletons of the wither type.
 */
package me.calravel.mobtypes;

import java.util.ArrayList;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Skeleton;

public class MobTypeManager {
	public Boolean isValidMob(ArrayList<String> mobTypes, Entity entity){
		boolean valid = false;
		// Entities are compared by their EntityType constant name, such as ZOMBIE.
		String type = entity.getType().toString();
		if(mobTypes.contains(type)){
			valid = true; //check if the mob is in the string list
		}
		if(mobTypes.contains("ALL")){
			valid = true;
		}
		if(mobTypes.contains("WITHER_SKELETON")){
			if(entity instanceof Skeleton){ //check if it is a skeleton
				Skeleton skele = (Skeleton)entity;
				if(skele.getSkeletonType() == Skeleton.SkeletonType.WITHER){ //check if it is a wither skeleton
					valid = true; //set boolean to true if it is a wither skeleton
				}
			}
		}
		return valid;
	}
}
