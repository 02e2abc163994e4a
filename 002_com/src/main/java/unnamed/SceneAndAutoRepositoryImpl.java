/*
 * Declares the scene-and-automation repository type with no members of its own.
 */
package unnamed;

import com.tuya.smart.scene.logs.interactor.repository.SceneAndAutoRepository;

public class SceneAndAutoRepositoryImpl implements SceneAndAutoRepository {
}
