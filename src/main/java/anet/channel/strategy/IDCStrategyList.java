/*
 * Keeps host names and address-based raw strategies in two separate lists and combines them only
 * when asked, so each raw strategy is shared by all hosts. updateStrategies replaces the hosts
 * outright and reconciles the raw strategies by marking them, refreshing or adding, then sweeping.
 * onConnEvent passes an outcome to the matching raw strategy and re-sorts. The list counts as
 * expired once no raw strategy is available.
 */
package anet.channel.strategy;

import anet.channel.entity.ConnEvent;
import anet.channel.entity.EventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class IDCStrategyList implements ConnStrategyList, Serializable {
    public final List<String> hosts = new ArrayList<String>();
    public final List<RawConnStrategy> strategies = new ArrayList<RawConnStrategy>();

    /**
     * 默认构造
     */
    public IDCStrategyList() {
    }

    /**
     * 初始化构造
     *
     * @param hosts       host列表
     * @param connStrategies 策略列表
     */
    public IDCStrategyList(String[] hosts, RawConnStrategy... connStrategies) {
        this.hosts.addAll(Arrays.asList(hosts));
        // Only this constructor shuffles the hosts; updateStrategies keeps the config's order.
        Collections.shuffle(this.hosts);
        this.strategies.addAll(Arrays.asList(connStrategies));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.hosts)
                .append(' ')
                .append(this.strategies);
        return builder.toString();
    }

    @Override
    public List<ConnStrategy> getStrategies() {
        List<ConnStrategy> result = new ArrayList<ConnStrategy>();
        // Builds the cross product at read time, with hosts in the outer loop and strategies in
        // the inner one: hosts [a, b] with strategies [x, y] give a-x, a-y, b-x, b-y.
        for (String host : hosts) {
            for (RawConnStrategy rawConnStrategy : strategies) {
                ConnStrategy connStrategy = StrategyFactory.createFromRaw(host, rawConnStrategy);
                result.add(connStrategy);
            }
        }
        return result;
    }

    @Override
    public void updateStrategies(ConnStrategyConfig config) {
        hosts.clear();
        hosts.addAll(Arrays.asList(config.hosts));
        for (RawConnStrategy strategy : strategies) {
            strategy.isToRemove = true;
        }
        for (int j = 0, len = config.addresses.length; j < len; ++j) {
            ConnAddress ipListItem = config.addresses[j];
            // The matcher gets only the address, so one raw strategy serves all hosts.
            int index = StrategyUtils.indexOf(strategies, new IpAddressMatcher(this, ipListItem));
            if (index != -1) {
                RawConnStrategy strategy = strategies.get(index);
                strategy.isToRemove = false;
                strategy.refresh();
            } else {
                RawConnStrategy strategy = RawConnStrategyFactory.create(ipListItem);
                if (strategy != null) {
                    strategies.add(strategy);
                }
            }
        }

        ListIterator<RawConnStrategy> iterator = strategies.listIterator();
        while (iterator.hasNext()) {
            RawConnStrategy strategy = iterator.next();
            if (strategy.isToRemove) {
                // Raw strategies whose address has left the config are dropped here.
                iterator.remove();
            }
        }
    }

    @Override
    public void onConnEvent(ConnIdentifier connIdentifier, EventType strategyUpdateEvent, ConnEvent connEvent) {
        int index = StrategyUtils.indexOf(strategies, new IdentifierMatcher(this, connIdentifier));
        if (index != -1) {
            RawConnStrategy strategy = strategies.get(index);
            strategy.notifyEvent(strategyUpdateEvent, connEvent);
            // Re-sorting after the event changes the order in which getStrategies hands strategies
            // out.
            Collections.sort(strategies);
        }
    }

    @Override
    public boolean isExpired() {
        // True when no strategy reports itself available, including when the list is empty.
        for (RawConnStrategy strategy : strategies) {
            if (strategy.isAvailable()) {
                return false;
            }
        }
        return true;
    }
}
