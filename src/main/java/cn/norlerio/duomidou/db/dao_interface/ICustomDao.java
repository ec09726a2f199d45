/*
 * Contract for adding a CustomEntity, removing one by its custom id and updating one, each
 * reporting success as a boolean.
 */
package cn.norlerio.duomidou.db.dao_interface;

import cn.norlerio.duomidou.db.entity.CustomEntity;

public interface ICustomDao {

    public boolean add(CustomEntity customEntity);

    public boolean delete(String customId);

    public boolean update(CustomEntity customEntity);
}
