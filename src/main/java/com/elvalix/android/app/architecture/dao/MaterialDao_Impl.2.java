package com.elvalix.android.app.architecture.dao;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.MaterialEntity;
import java.util.List;

/**
 * Every write runs in its own transaction, and each SharedSQLiteStatement is acquired, bound,
 * executed and released so one compiled statement serves later calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MaterialDao_Impl implements MaterialDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MaterialEntity> __insertionAdapterOfMaterialEntity;

  private final EntityDeletionOrUpdateAdapter<MaterialEntity> __updateAdapterOfMaterialEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMaterialsBySectionIdCoroutines;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMaterialsByMaterialIdCoroutines;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMaterials;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMaterialsBySectionsId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMaterialLearningProgression;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMaterialHasMaterials;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMaterialLessonProgression;

  @Override
  public void insertMaterials(final List<MaterialEntity> materialEntityList) {
    // Fails fast if this blocking call is made while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so the whole list is committed or, if any insert
      // throws, none of it.
      __insertionAdapterOfMaterialEntity.insert(materialEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMaterial(final MaterialEntity material) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialEntity.insert(material);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateMaterial(final MaterialEntity materialEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Counts the rows the adapter changed; 0 means no stored row matched the entity.
      int _total = 0;
      _total +=__updateAdapterOfMaterialEntity.handle(materialEntity);
      // Not reached when the work throws, so endTransaction then rolls the change back instead of
      // committing it.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMaterialsBySectionIdCoroutines(final int sectionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMaterialsBySectionIdCoroutines.acquire();
    int _argIndex = 1;
    // SQLite bind positions start at 1, not 0.
    _stmt.bindLong(_argIndex, sectionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released inside finally and after endTransaction, so the shared statement is handed back
      // for reuse even when the delete throws.
      __preparedStmtOfDeleteMaterialsBySectionIdCoroutines.release(_stmt);
    }
  }

  @Override
  public void deleteMaterialsByMaterialIdCoroutines(final int materialId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMaterialsByMaterialIdCoroutines.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, materialId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMaterialsByMaterialIdCoroutines.release(_stmt);
    }
  }

  @Override
  public void deleteAllMaterials() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMaterials.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMaterials.release(_stmt);
    }
  }

  @Override
  public void deleteAllMaterialsBySectionsId(final int sectionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMaterialsBySectionsId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sectionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMaterialsBySectionsId.release(_stmt);
    }
  }

  @Override
  public void updateMaterialLearningProgression(final int materialId,
      final int learningProgression) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMaterialLearningProgression.acquire();
    int _argIndex = 1;
    // Position 1 takes the new progression and position 2 the material id, the reverse of the
    // parameter order; swapping the binds would write the id into the value's place and match the
    // wrong row.
    _stmt.bindLong(_argIndex, learningProgression);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, materialId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMaterialLearningProgression.release(_stmt);
    }
  }

  @Override
  public void updateMaterialHasMaterials(final int materialId, final int hasMaterials) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMaterialHasMaterials.acquire();
    int _argIndex = 1;
    // Same positional rule: the flag value goes first and the material id second.
    _stmt.bindLong(_argIndex, hasMaterials);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, materialId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMaterialHasMaterials.release(_stmt);
    }
  }

  @Override
  public void updateMaterialLessonProgression(final int materialId,
      final int lessonProgression) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMaterialLessonProgression.acquire();
    int _argIndex = 1;
    // Same positional rule: lessonProgression first, materialId second.
    _stmt.bindLong(_argIndex, lessonProgression);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, materialId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMaterialLessonProgression.release(_stmt);
    }
  }
}
