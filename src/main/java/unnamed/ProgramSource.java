package unnamed;

import it.ixnenex.sgtv.model.v2.Program;

/**
 * Where loaded programs can be found by id.
 */
public interface ProgramSource {
    Program getProgram(int programId);
}
