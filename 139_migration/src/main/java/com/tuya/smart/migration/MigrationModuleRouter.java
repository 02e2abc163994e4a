package com.tuya.smart.migration;

/**
 * Path keys accepted by MigrationModuleApp.route. The class cannot be instantiated.
 */
public final class MigrationModuleRouter {

    /**
     * migration loading page
     */
    public static final String ACTIVITY_IN_MIGRATION = "inMigration";

    /**
     * Page to input the new code
     */
    public static final String ACTIVITY_INPUT_CODE_MIGRATION = "inputCodeMigration";

    private MigrationModuleRouter() {}
}
