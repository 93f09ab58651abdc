package net.dalsatix.pririor.villagershop;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Bukkits ItemStack is not serializable, which is super bad!
 * So, there is a self made representation of an ItemStack, which is serializable
 *
 */
public class SerializableItemStack implements java.io.Serializable{

    /**
     * The Serializable Representation of an ItemStack consists of a Material, amount, durability, enachntmentlist,
     * displayname and the lore.
     */

    public Material type;
    public int amount;
    public short durability;
    public java.util.Map<String, Integer> enchantmentList = new java.util.HashMap<String, Integer>();
    public String displayName;
    public java.util.List<String> lore;

    /**
     * Creates an Objects representing the given ItemStack
     * @param itemStack ItemStack to represent
     */
    public SerializableItemStack(ItemStack itemStack){
        this.amount = itemStack.getAmount();
        this.durability = itemStack.getDurability();
        Map<String, Integer> EntSet = new HashMap<String, Integer>();
        Set<Map.Entry<Enchantment,Integer>> entries;
        // Enchanted books keep their enchantments as stored enchants in EnchantmentStorageMeta,
        // not as applied enchantments, so both directions branch on the type.
        if(itemStack.getType().equals(Material.ENCHANTED_BOOK)){
            entries = ((EnchantmentStorageMeta) itemStack.getItemMeta()).getStoredEnchants().entrySet();
        }
        else{
            entries = itemStack.getEnchantments().entrySet();
        }
        for(Map.Entry<Enchantment, Integer> e : entries){
            // Enchantments are keyed by name so the map holds only strings and integers;
            // toItemStack looks them up again with Enchantment.getByName.
            EntSet.put(e.getKey().getName(), e.getValue());
        }
        this.enchantmentList = EntSet;
        type = itemStack.getType();
        this.displayName = itemStack.getItemMeta().getDisplayName();
        this.lore = itemStack.getItemMeta().getLore();
    }


    /**
     * Transforms the Serializable representation into a ItemStack
     * @return A ItemStack as the one transformed
     */
    public ItemStack toItemStack(){
        ItemStack newStack = new ItemStack(this.type, this.amount, (short) 0);
        newStack.setDurability(this.durability);
        if(newStack.getType().equals(Material.ENCHANTED_BOOK)){
            EnchantmentStorageMeta meta = (EnchantmentStorageMeta) newStack.getItemMeta();
            for(Map.Entry<String, Integer> e : this.enchantmentList.entrySet()){
                // True lifts the level restriction, as with the unsafe call below.
                meta.addStoredEnchant(Enchantment.getByName(e.getKey()), e.getValue(), true);
            }
            // Changes to the meta only reach the stack once it is set back.
            newStack.setItemMeta(meta);
        }
        else{
            for(Map.Entry<String, Integer> e : this.enchantmentList.entrySet()){
                // The unsafe variant takes levels and items that addEnchantment would refuse, so
                // stored levels come back unchanged.
                newStack.addUnsafeEnchantment(Enchantment.getByName(e.getKey()), e.getValue());
            }
        }
        // The meta is fetched after the enchantments are applied, so writing it back keeps them.
        ItemMeta newMeta = newStack.getItemMeta();
        newMeta.setLore(lore);
        newMeta.setDisplayName(displayName);
        newStack.setItemMeta(newMeta);
        return newStack;
    }
}
