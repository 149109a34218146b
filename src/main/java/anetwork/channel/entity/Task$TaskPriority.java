package anetwork.channel.entity;

public enum Task$TaskPriority {
    /**
     * Declaration order is not used; compareTask checks for normal explicitly.
     */
    normal, background
}
