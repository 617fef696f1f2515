// Stand-in for Minecraft's EquipmentSlot (stubs/).
package net.minecraft.world.entity;

/**
 * Lacks Minecraft's BODY slot and lists armor head first, unlike Minecraft's feet-first order, so
 * ordinals differ.
 */
public enum EquipmentSlot { MAINHAND, OFFHAND, HEAD, CHEST, LEGS, FEET }
