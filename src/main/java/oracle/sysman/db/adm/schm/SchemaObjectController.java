package oracle.sysman.db.adm.schm;

import oracle.sysman.db.adm.DBController;

/**
 * Base of the controllers of schema objects (TriggerController); the
 * object handling itself is DBController's.
 */
public abstract class SchemaObjectController extends DBController
{
}
