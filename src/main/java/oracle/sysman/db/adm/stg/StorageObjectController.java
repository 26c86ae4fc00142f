package oracle.sysman.db.adm.stg;

import oracle.sysman.db.adm.DBController;

/**
 * Base of the controllers of storage objects (tablespaces); everything they
 * share comes from DBController.
 */
public abstract class StorageObjectController extends DBController
{
}
