/* Stand-in for the Bukkit API (not the real one): a skeleton, of the normal or the wither type. */
package org.bukkit.entity;

public interface Skeleton extends LivingEntity {
	SkeletonType getSkeletonType();

	enum SkeletonType {
		NORMAL, WITHER
	}
}
