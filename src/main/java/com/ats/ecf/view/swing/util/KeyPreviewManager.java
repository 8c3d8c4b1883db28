/*
 * Lazily created singleton that registers one KeyEventDispatcher with the current
 * KeyboardFocusManager, so it sees every key event before the target component processes it.
 * Listeners are kept per component in a WeakHashMap of stacks, keyed weakly by the component. For
 * each event, the manager walks from the outermost ancestor down to the event's source. At every
 * component that has listeners, it wraps the event in a PreviewedKeyEvent. The first listener that
 * consumes the wrapper stops the walk, and the dispatcher returns true so the focus manager treats
 * the event as handled.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

/**
 * Captura e disponibiliza os eventos de teclas antes de serem processados
 * pelo seus destinos originais. 
 * 
 */
public class KeyPreviewManager {

	/**
	 * Instância única do Singleton.
	 */
	private static KeyPreviewManager	instance;

	/**
	 * Mapa de associações de componentes com captadores de eventos.
	 */
	private Map<Component, Stack<KeyListener>> listeners
		= new WeakHashMap<Component, Stack<KeyListener>>();

	/**
	 * Cria o dispatcher. Construtor privado para o Singleton.
	 */
	private KeyPreviewManager() {
		captureKeyEvents();
	}

	/**
	 * Obtém a instância única do <i>key preview manager</i>.
	 * 
	 * @return a instância única do <i>key preview manager</i>.
	 */
	public static KeyPreviewManager getInstance() {
		// The first call creates the instance, and its constructor registers the global
		// dispatcher. Later calls return the same object, so the dispatcher is added only once.
		if (instance == null) {
			instance = new KeyPreviewManager();
		}
		return instance;
	}

	/**
	 * Registra um captador de eventos para um componente específico.
	 * Este captador receberá todos os eventos de teclas do componente
	 * <em>target</em> e seus descendentes a menos que bloqueados pelo
	 * listener.
	 *  
	 * @param target o componente a receber o listener.
	 * @param listener o listener a ser associado com o componente.
	 */
	public void addKeyListener(Component target, KeyListener listener) {
		Stack<KeyListener> targetListeners = listeners.get(target);
		if (targetListeners == null) {
			targetListeners  = new Stack<KeyListener>();
			listeners.put(target, targetListeners);
		}
		// Stack is iterated with for-each during dispatch, which walks its Vector from index 0.
		// Listeners for one component therefore run in the order they were added, the earliest
		// first, not in push order.
		targetListeners.push(listener);
	}

	/**
	 * Registra um despachador de eventos capaz de capturar o evento do
	 * teclado e disparar os eventos de pré-visualização.
	 */
	private void captureKeyEvents() {
		KeyboardFocusManager mgr
			= KeyboardFocusManager.getCurrentKeyboardFocusManager();
		mgr.addKeyEventDispatcher(new KeyEventDispatcher() {

			public boolean dispatchKeyEvent(KeyEvent e) {
				// Returning true tells the focus manager the event was dispatched, so it is not
				// delivered further. Returning false lets normal dispatch continue.
				return instance.dispatchKeyEvent(e);
			}

		});
	}

	/**
	 * Permite a propagação do evento para cada nível de contêineres.
	 * 
	 * @param e o evento capturado.
	 * @return <i>false</i> se o evento pode ser consumido pelo componente,
	 *         ou <i>true</i> se os contêineres ancestrais consumiram o
	 *         evento. 
	 */
	private boolean dispatchKeyEvent(KeyEvent e) {
		// The walk starts from the event's source component and climbs through getParent.
		return dispatchKeyEvent(e.getComponent(), e);
	}

	/**
	 * Propaga o evento recursivamente através dos contêineres ancestrais
	 * e também pelo componente alvo do evento. A chamada recursiva retorna
	 * quando o último pai tenha sido processado, usando o último valor de
	 * retorno como indicador de avanço ou não para o próximo nível. Dessa
	 * forma, o evento atravessa o caminho dos ancestrais até o componente,
	 * parando tão logo haja um consumo do evento.
	 * 
	 * @param target o componente alvo do evento.
	 * @param e o evento capturado.
	 * @return <i>false</i> se o evento pode ser consumido pelo componente,
	 *         ou <i>true</i> se os contêineres ancestrais consumiram o
	 *         evento. 
	 */
	private boolean dispatchKeyEvent(Component target, KeyEvent e) {
		// The recursion ends above the top-level window, whose parent is null. Returning false
		// there means no ancestor consumed the event.
		if (target == null) {
			return false;
		}
		/*
		 * É importante ressaltar que os ancestrais devem ser verificados
		 * primeiro, colocando os listeners nesta ordem dentro da pilha.
		 * Os pais de um componente são, necessariamente, instâncias de
		 * containers.
		 */
		if (dispatchKeyEvent(target.getParent(), e)) {
			return true;
		} else {
			Stack<KeyListener> targetListeners = listeners.get(target);
			if (targetListeners != null) {
				// One wrapper is shared by all listeners of this component, so a consume by any of
				// them is seen by the isConsumed check. Its source is the registered component,
				// not necessarily the focused one.
				PreviewedKeyEvent pke
					= new PreviewedKeyEvent(target, e);
				/*
				 * Listeners mais externos devem ser verificados primeiro,
				 * de forma que possam eliminar o evento e evitar o
				 * disparo direto para o campo.
				 */
				for (KeyListener listener: targetListeners) {
					if (dispatchKeyListenerEvent(pke, listener)) {
						return true;
					}
				} // for
			} // targetListeners
		}
		return false;
	}

	/**
	 * Verifica o ID de um {@link PreviewedKeyEvent} e o conduz para
	 * o callback (<em>bloqueador</em>) adequado, verificando se ele
	 * consumiu ou não o evento.
	 * 
	 * @param pke o evento de teclas pré-visualizado.
	 * @param listener o listener a ser chamado para processar o evento.
	 * @return <i>true</i> se o evento foi consumido pelo <em>bloqueador</em>,
	 *         ou <i>false</i> se o evento pôde prosseguir através da cadeia.
	 */
    private boolean dispatchKeyListenerEvent(PreviewedKeyEvent pke, KeyListener listener) {
        // Only the three standard key IDs reach a listener. Any other ID calls nothing and returns
        // the wrapper's consumed state, which starts as false.
        switch (pke.getID()) {
        case KeyEvent.KEY_TYPED:
            listener.keyTyped(pke);
            break;
        case KeyEvent.KEY_PRESSED:
            listener.keyPressed(pke);
            break;
        case KeyEvent.KEY_RELEASED:
            listener.keyReleased(pke);
            break;
        }
        // Consuming the wrapper does not mark the original event as consumed. The decision travels
        // only through this boolean.
        return pke.isConsumed();
    }

    /**
     * Estende um {@link KeyEvent} para reportar o componente original
     * que gerou o evento.
     */
	public static class PreviewedKeyEvent extends KeyEvent {

		/**
		 * The component whose listeners are being run; it is also the event's source.
		 */
		private Component	container;
		/**
		 * The original event from the focus manager, left untouched so listeners can inspect it
		 * through getCause.
		 */
		private KeyEvent	cause;
		
		public PreviewedKeyEvent(Component container, KeyEvent cause) {
			// Copies the ID, timestamp, modifiers, key code, character and location from the
			// original event, but with the container as source.
			super(
				container,
				cause.getID(),
				cause.getWhen(),
				cause.getModifiers(),
				cause.getKeyCode(),
				cause.getKeyChar(),
				cause.getKeyLocation()
			);
			this.container = container;
			this.cause = cause;
		}
		
		public Component getContainer() {
			return container;
		}
		
		public KeyEvent getCause() {
			return cause;
		}
		
	}

}
