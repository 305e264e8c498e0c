/*
 * Supplies a Config object to callers through one getter.
 */
package config;

import model.Config;

public interface ConfigProvider {
    Config getConfig();
}
