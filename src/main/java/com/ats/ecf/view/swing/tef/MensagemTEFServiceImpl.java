/*
 * Serves TEF messages through Swing dialogs. Waiting messages call WaitDialog.paraFrente and then
 * show an information box titled TEF. Temporary messages go to WaitDialog.mensagem. A printer
 * failure asks for confirmation.
 */
package com.ats.ecf.view.swing.tef;

import com.ats.ecf.view.swing.util.ECFMessageDialog;
import com.ats.ecf.view.swing.util.dialog.WaitDialog;
import com.ats.tef.service.MensagemTEFService;
import com.ats.tef.util.MensagemPadraoTEF;

public class MensagemTEFServiceImpl implements MensagemTEFService {

    @Override
    public void exibeAguarda(String mensagem) {
        WaitDialog.paraFrente();
        ECFMessageDialog.exibeInformacao(mensagem, "TEF");
    }

    @Override
    public void exibeTemporario(String mensagem) {
        WaitDialog.mensagem(mensagem);
    }

    @Override
    public boolean mensagemFalhaImpressora() {
        // Returns the user's answer to the confirmation dialog.
        return ECFMessageDialog.exibeConfirmacao(MensagemPadraoTEF.IMPRESSORA_NAO_RESPONDE.getMensagem(), "TEF");
    }
}
