package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The app's database, holding the accounts, folders and cached messages of the Outlook side. The
 * application starts it once with FlowManager.init(context, new AppDatabase()).
 */
public final class AppDatabase extends DatabaseDefinition {
    public static final String NAME = "AppDatabase";

    public static final int VERSION = 1;

    public AppDatabase() {
        addModelAdapter(new HotmailAdr_Table(this));
        addModelAdapter(new Label_Hotmail_Table(this));
        addModelAdapter(new Message_Hotmail_Table(this));
    }

    @Override
    public final String getDatabaseName() {
        return NAME;
    }

    @Override
    public final int getDatabaseVersion() {
        return VERSION;
    }
}
