/*
 * Short example of the ECF/TEF Swing library (README): a parameter form (a BaseCadastroPanel with
 * the library's date, time and month fields, inside BaseCadastroButtonPanel and run once in
 * inclusion by ParametroCadastroFrameInterfaceImpl), then the money dialog (OKCancelDialog with
 * MoneyOkCancelDialogPanel); each prints what the user typed. Its facade only prints what it is
 * given: the example reaches no fiscal printer, card terminal or server.
 */
package com.ats.ecf.view.swing;

import com.ats.ecf.view.swing.cadastro.BaseCadastroButtonPanel;
import com.ats.ecf.view.swing.cadastro.BaseCadastroPanel;
import com.ats.ecf.view.swing.cadastro.ParametroCadastroFrameInterfaceImpl;
import com.ats.ecf.view.swing.util.JAnoMesField;
import com.ats.ecf.view.swing.util.JDateField;
import com.ats.ecf.view.swing.util.JTimeField;
import com.ats.ecf.view.swing.util.dialog.MoneyOkCancelDialogPanel;
import com.ats.ecf.view.swing.util.dialog.OKCancelDialog;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class ExemploParametrosECF {

	/** Os parâmetros do exemplo. */
	public static class Parametros extends PersistentImpl {
		private static final long serialVersionUID = 1L;
		private Date data;
		private Date hora;
		private AnoMes competencia;

		public Date getData() { return data; }
		public void setData(Date data) { this.data = data; }
		public Date getHora() { return hora; }
		public void setHora(Date hora) { this.hora = hora; }
		public AnoMes getCompetencia() { return competencia; }
		public void setCompetencia(AnoMes competencia) { this.competencia = competencia; }
	}

	/** O formulário dos parâmetros. */
	public static class ParametrosPanel extends BaseCadastroPanel<Parametros, Object> {
		private static final long serialVersionUID = 1L;
		/**
		 * The fields are public and final, so code that holds the panel can read or fill them
		 * directly; exibeDados and preencheObjeto copy values between them and the Parametros
		 * value.
		 */
		public final JDateField data = new JDateField();
		public final JTimeField hora = new JTimeField();
		public final JAnoMesField competencia = new JAnoMesField();

		public ParametrosPanel() {
			// Zero rows with two columns means any number of rows, so each label and field added
			// in turn fills one row; the three pairs here give three rows with 5-pixel gaps.
			setLayout(new GridLayout(0, 2, 5, 5));
			add(new JLabel("Data")); add(data);
			add(new JLabel("Hora")); add(hora);
			add(new JLabel("Competência")); add(competencia);
		}

		@Override
		protected void exibeDados() {
			Parametros p = getValor();
			// A null value clears all three fields instead of failing.
			data.setValor(p == null ? null : p.getData());
			hora.setValor(p == null ? null : p.getHora());
			competencia.setValor(p == null ? null : p.getCompetencia());
		}

		@Override
		protected void preencheObjeto() {
			// Unlike exibeDados, this calls getValor with no null check, so a value must already
			// be set when the form is read back.
			getValor().setData(data.getValor());
			getValor().setHora(hora.getValor());
			getValor().setCompetencia(competencia.getValor());
		}
	}

	/** Monta, sobre o painel, o formulário dos parâmetros, que imprime em saida os parâmetros confirmados. */
	public static ParametroCadastroFrameInterfaceImpl<Parametros, Object> formulario(ParametrosPanel painel, final PrintStream saida) {
		// The anonymous facade captures saida, so each confirmed inclusion prints exactly one line
		// to that stream (System.out when run from main).
		painel.setCadastroFacade(new GenericCadastroFacade<Parametros>() {
			private static final long serialVersionUID = 1L;

			@Override
			public void inclui(Parametros p) {
				// HH:mm gives a 24-hour time, so 9:05 in the evening prints as 21:05; the
				// competência is printed by MessageFormat's default formatting, and a null
				// argument prints as the text null.
				saida.println(MessageFormat.format("Parâmetros: data {0,date,dd/MM/yyyy}, hora {1,time,HH:mm}, competência {2}",
						p.getData(), p.getHora(), p.getCompetencia()));
			}

			@Override
			public Parametros limpa(Parametros p) {
				// Ignores its argument and returns a fresh Parametros, so the form starts over
				// with all three values null.
				return new Parametros();
			}
		});
		painel.inicializa();
		BaseCadastroButtonPanel<Parametros, Object> botoes = new BaseCadastroButtonPanel<>();
		botoes.setPainelInterno(painel);
		botoes.inicializa();
		ParametroCadastroFrameInterfaceImpl<Parametros, Object> formulario = new ParametroCadastroFrameInterfaceImpl<>();
		formulario.setDelegate(botoes);
		return formulario;
	}

	public static void main(String[] args) throws Exception {
		// Everything runs on the event dispatch thread, and main waits for it; each modal
		// setVisible(true) blocks until its dialog closes, so run returns only after both dialogs
		// are done.
		EventQueue.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				ParametroCadastroFrameInterfaceImpl<Parametros, Object> formulario = formulario(new ParametrosPanel(), System.out);
				JDialog janela = new JDialog((Frame) null, "Parâmetros", true);
				janela.add(formulario.getComponente());
				janela.pack();
				janela.setLocationRelativeTo(null);
				formulario.inicializa();
				janela.setVisible(true);

				MoneyOkCancelDialogPanel valor = new MoneyOkCancelDialogPanel();
				valor.setCaption("Valor recebido");
				OKCancelDialog<Double> dialogo = new OKCancelDialog<>();
				dialogo.setSelector(valor);
				dialogo.inicializa();
				dialogo.setVisible(true);
				// OKCancelDialog gives null when the dialog was cancelled or closed, so this then
				// prints "Valor: null".
				System.out.println("Valor: " + dialogo.getValor());
			}
		});
		// janela keeps JDialog's default hide-on-close and is never disposed here, so it stays
		// displayable and would keep the AWT thread, and the JVM, running without this exit.
		System.exit(0);
	}
}
