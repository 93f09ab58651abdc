/*
 * Bukkit event that carries the triggering player, a sound category and a sound label, and can be
 * cancelled by listeners before the sound is handled.
 */
package net.dalsatix.pririor.eventsounds;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class EventSoundEvent extends Event implements Cancellable {

    public enum SoundType {
        SAYSOUND,
        ADMINSAYSOUND,
        JOINSOUND,
        GLOBALJOINSOUND,
        HOTBARSCROLL,
        KILLSTREAK,
        MULTIKILL,
        SUICIDE,
        TELEPORT,
        PLUGIN
    }

    /**
     * One static list is shared by every instance, and both handler getters return it; Bukkit
     * looks up the static getHandlerList when registering listeners for this event type.
     */
    private static final HandlerList handlers = new HandlerList();
    private SoundType type;
    private Player trigger;
    private String sound;
    /**
     * Starts false, so the event counts as not cancelled until some listener calls
     * setCancelled(true).
     */
    private boolean cancelled;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public EventSoundEvent(Player player, SoundType type, String sound) {
        this.trigger = player;
        this.type = type;
        this.sound = sound;
    }

    /**
     *
     * @return getter for sound label
     */
    public String getSound()
    {
        return this.sound;
    }

    /**
     *
     * @return getter for SoundType
     */
    public SoundType getType()
    {
        return type;
    }

    /**
     *
     * @return getter for player
     */
    public Player getPlayer()
    {
        return this.trigger;
    }

    /**
     *
     * @return boolean if event has been cancelled externally
     */
    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     *
     * @param cancel sets the cancellation state of the event
     */
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
