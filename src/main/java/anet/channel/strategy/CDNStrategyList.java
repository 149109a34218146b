/*
 * Holds connection strategies, one per host and address pair, keeps them in step with a new
 * config, and orders them by connection feedback. updateStrategies marks every entry for removal,
 * then unmarks and refreshes the entries still listed, adds new ones, and finally drops whatever
 * stayed marked. onConnEvent updates one entry and re-sorts the list so its order reflects the
 * result.
 */
package anet.channel.strategy;

import anet.channel.entity.ConnEvent;
import anet.channel.entity.EventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class CDNStrategyList implements ConnStrategyList, Serializable {

    private List<IPConnStrategy> strategies = new ArrayList<IPConnStrategy>();

    @Override
    public String toString() {
        return strategies.toString();
    }

    @Override
    public List<ConnStrategy> getStrategies() {
        // Returns a copy, so callers cannot change the internal list.
        return new ArrayList<ConnStrategy>(strategies);
    }

    @Override
    public void updateStrategies(ConnStrategyConfig config) {
        for (IPConnStrategy strategy : strategies) {
            strategy.isToRemove = true;
        }
        // Every host is paired with every address: two hosts and three addresses give up to six
        // entries.
        for (int i = 0; i < config.hosts.length; i++) {
            for (int j = 0; j < config.addresses.length; ++j) {
                String host = config.hosts[i];
                ConnAddress ipListItem = config.addresses[j];
                int index = StrategyUtils.indexOf(strategies, new HostIpMatcher(this, ipListItem, host));
                if (index != -1) {
                    IPConnStrategy strategy = strategies.get(index);
                    strategy.isToRemove = false;
                    strategy.refresh();
                } else {
                    IPConnStrategy strategy = StrategyFactory.create(host, ipListItem);
                    if (strategy != null) {
                        strategies.add(strategy);
                    }
                }
            }
        }
        ListIterator<IPConnStrategy> iterator = strategies.listIterator();
        while (iterator.hasNext()) {
            IPConnStrategy strategy = iterator.next();
            if (strategy.isToRemove) {
                // Removal goes through the iterator so the list is not modified behind the loop.
                iterator.remove();
            }
        }
    }

    @Override
    public void onConnEvent(ConnIdentifier identifier, EventType event, ConnEvent eventItem) {
        int index = StrategyUtils.indexOf(strategies, new ConnIdentifierMatcher(this, identifier));
        if (index != -1) {
            IPConnStrategy strategy = strategies.get(index);
            strategy.notifyEvent(event, eventItem);
            // The re-sort uses the strategies' natural order as it stands after the event.
            Collections.sort(strategies);
        }
    }

    @Override
    public boolean isExpired() {
        return false;
    }
}
