package pip;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.Particle;

import java.util.ArrayList;
import java.util.List;

import engine.PipLayer;

/**
 * The particles of a VirtualVideo in pip mode: each goes into the pip layer, at the virtual
 * video's pip insert point, and is refreshed or taken out through the view it is shown in.
 */
public class PipManager {
    private final PipLayer pipLayer;
    private final VirtualVideo virtual;
    private final List<Particle> particles = new ArrayList<>();
    private VirtualVideoView view;

    public PipManager(PipLayer pipLayer, VirtualVideo virtual) {
        this.pipLayer = pipLayer;
        this.virtual = virtual;
    }

    /** The view the particles are shown in (set on every build). */
    public void bindView(VirtualVideoView view) {
        this.view = view;
    }

    /** A particle already added is left as it is. */
    public void addParticle(Particle particle) {
        if (particle == null || particles.contains(particle)) {
            return;
        }
        particles.add(particle);
        pipLayer.addParticle(particle, virtual.getInsertAt(BaseVirtual.INSERT_PIP), true);
    }

    /** A new particle is added; one already added takes its config again. */
    public void updateParticle(Particle particle) {
        if (particle == null) {
            return;
        }
        if (!particles.contains(particle)) {
            addParticle(particle);
        } else {
            particle.refreshConfig();
        }
        if (view != null) {
            view.refresh();
        }
    }

    public void removeParticle(Particle particle, boolean refresh) {
        if (particle == null || !particles.remove(particle)) {
            return;
        }
        if (view != null) {
            view.getExtVirtualView().removeEffect(particle.getEffect(), false);
        }
        particle.recycle();
        if (refresh && view != null) {
            view.refresh();
        }
    }

    public List<Particle> getParticles() {
        return particles;
    }
}
