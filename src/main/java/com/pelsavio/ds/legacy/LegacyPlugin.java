/*
 * Registers this plugin under one namespace, which is created once when the class loads, and
 * supplies its lifecycle hooks. Start only logs the plugin ID and version. Stop deregisters
 * through the inherited platform reference when one exists. Uninstall drops the administrator
 * settings for the namespace, while canUninstall reports that uninstalling is not allowed.
 */
package com.pelsavio.ds.legacy;

import com.pelsavio.ds.platform.api.AdministratorSettingManager;
import com.pelsavio.ds.platform.objects.Namespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.plugin.AbstractPlugin;
import com.pelsavio.ds.platform.plugin.Plugin;

@Plugin(
    pluginID = "com.pelsavio.ds.legacy",
    pluginVersion = "20.0.1",
    minimumVersion = "20.0.198",
    requires = "com.pelsavio.ds.antimalware,com.pelsavio.ds.integrity,com.pelsavio.ds.loginspection,com.pelsavio.ds.network"
)
public class LegacyPlugin extends AbstractPlugin {

  public static Namespace NAMESPACE = Namespace.getNamespace("com.pelsavio.ds.legacy");

  static {
    // Runs once at class load, after NAMESPACE is set, and creates a friendlyName resource in that
    // namespace.
    new Resource(NAMESPACE, "friendlyName");
  }

  public LegacyPlugin() {
    super(NAMESPACE);
  }

  @Override
  public void installedOrUpgraded(boolean freshInstall, Context context) throws Exception {
  }

  public void start() {
    log.info("Legacy Webservice Plugin Starting (" + this.getPluginContext().getID() + " " + this.getPluginContext().getVersion() + ")");
  }

  public void stop() {
    // The inherited platform reference can be null, and deregistration is skipped in that case.
    if (platform != null) {
      platform.deregisterAll();
    }

    System.out.println("Legacy Plugin Stopped");
  }

  public void uninstall(Context context) {
    // With no plugin jar recorded, uninstall returns before touching settings or logging.
    if (this.getPluginContext().getJar() == null) {
      return;
    }
    try {
      AdministratorSettingManager.dropAdministratorSettings(NAMESPACE, context);
    } catch (Exception ex) {
    }
    log.info("Legacy Plugin Uninstalled");
  }

  public boolean canUninstall() {
    return false; // cannot "uninstall"
  }

  public String getNamespace() {
    return NAMESPACE.getNamespace();
  }
}
