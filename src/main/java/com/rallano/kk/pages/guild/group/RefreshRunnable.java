/*
 * Posted by OrganizationPage.updateEmptyState when loading fails. When run, it hides every section
 * of that page's sectionManager.
 */
package com.rallano.kk.pages.guild.group;

class RefreshRunnable implements Runnable {
    final OrganizationPage page;

    RefreshRunnable(OrganizationPage organizationPage) {
        page = organizationPage;
    }

    @Override
    public void run() {
        page.sectionManager.hideAll();
    }
}
