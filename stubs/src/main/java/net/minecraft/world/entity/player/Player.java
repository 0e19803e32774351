// Stand-in for Minecraft's Player: only what the mod uses.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: hands come from the inventory; chat and action-bar messages are recorded. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public final List<Component> chatMessages = new ArrayList<>();
    public final List<Component> actionBarMessages = new ArrayList<>();
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    protected Player(Level level) { this(level, "Player"); }

    @Override public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    public PlayerEnderChestContainer getEnderChestInventory() { return enderChest; }

    public Abilities getAbilities() { return abilities; }

    public boolean isCreative() { return abilities.instabuild; }

    /**
     * Unlike Minecraft, invulnerable abilities block every damage source here, even damage tagged
     * to bypass invulnerability, such as the void.
     */
    @Override public boolean isInvulnerableTo(DamageSource source) { return super.isInvulnerableTo(source) || abilities.invulnerable; }

    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    /**
     * Armour slots go to the parent class, not to the inventory's armour list that Minecraft's
     * player reads them from.
     */
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : slot == EquipmentSlot.OFFHAND ? inventory.offhand.get(0) : super.getItemBySlot(slot);
    }

    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.offhand.set(0, stack);
        else super.setItemSlot(slot, stack);
    }

    public void displayClientMessage(Component message, boolean actionBar) { (actionBar ? actionBarMessages : chatMessages).add(message); }
}
