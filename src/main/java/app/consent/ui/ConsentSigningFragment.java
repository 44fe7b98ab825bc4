/*
 * Chains several consent documents into one signing session. Each click of the agree button saves
 * the current consent's pending accounts and metadata onto two parallel queues, then loads the
 * next document from the argument bundles. When no bundles are left, the first saved consent is
 * restored and a confirm dialog is shown. From then on, processNextAccount signs for each account
 * of the active consent, then pulls the next saved consent and submits it, and navigates to root
 * when both queues are empty.
 */
package app.consent.ui;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Sequential consent signing flow. Iterates through a queue of
 * consent documents — each consent calls signForAccount for
 * every pending account, then advances to the next consent
 * via a 'Next Step' button.
 */
public class ConsentSigningFragment extends SignFileFragment {

    /**
     * Consent documents still to be loaded, read from the "signingArrayList" argument; the head is
     * read and then removed on each advance.
     */
    private ArrayList<Bundle> signingBundles;
    /**
     * Saved account lists, one per consent, kept index-aligned with pendingSteps; every add and
     * poll on one is paired with the same call on the other.
     */
    private LinkedList<LinkedList<String>> pendingStacks;
    private LinkedList<SigningStep> pendingSteps;

    /**
     * Holds the metadata of one consent so it can be copied back into the inherited signing fields
     * when that consent becomes active again.
     */
    private class SigningStep {
        String titleText;
        String hintText;
        String consentType;
        String consentVersion;
        String consentName;

        SigningStep(String title, String hint, String type, String version, String name) {
            this.titleText = title;
            this.hintText = hint;
            this.consentType = type;
            this.consentVersion = version;
            this.consentName = name;
        }
    }

    // Override to chain multiple consents after accounts are exhausted.
    @Override
    protected void processNextAccount(String postActionId) {
        // Signs for every remaining account of the active consent before switching to the next
        // one.
        if (pendingAccounts.size() > 0) {
            signForAccount(postActionId, pendingAccounts.poll());
        } else if (pendingStacks.size() > 0) {
            // Swaps in the next consent's accounts and metadata together, so the submitted
            // signature uses the matching type, version and name.
            pendingAccounts = pendingStacks.poll();
            SigningStep nextStep = pendingSteps.poll();
            signData = nextStep.titleText;
            signingStatus = nextStep.hintText;
            consentType = nextStep.consentType;
            consentVersion = nextStep.consentVersion;
            consentName = nextStep.consentName;
            submitSignature();
        } else {
            // Reached only after the last account of the last saved consent has been handled.
            mainActivity.navigateToRoot();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // "下一步" (next step) is shown only while more documents are queued; the last advance
        // switches the label to "同意簽署".
        if (signingBundles != null && signingBundles.size() > 0) {
            agreeButton.setText("下一步");
        }
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceToNextConsent();
            }
        });
    }

    /**
     * Snapshot current consent's accounts and metadata onto the
     * queues, then load the next consent document from the queue.
     */
    private void advanceToNextConsent() {
        // Saves the current consent before its fields are overwritten below. With two bundles B
        // and C after initial consent A: click 1 saves A and loads B; click 2 saves B and loads C;
        // click 3 saves C, restores A and confirms, leaving B and C queued.
        pendingStacks.add(pendingAccounts);
        SigningStep currentStep = new SigningStep(
                signData, signingStatus, consentType, consentVersion, consentName);
        pendingSteps.add(currentStep);

        if (signingBundles != null && signingBundles.size() > 0) {
            consentType = signingBundles.get(0).getString("consentType", "");
            consentVersion = signingBundles.get(0).getString("consentVersion", "");
            consentName = signingBundles.get(0).getString("consentName", "");
            borrowAgreeUrl = signingBundles.get(0).getString("SignURL", "");
            disableAgreeButton();
            signUrl = session.agreeListUrl + borrowAgreeUrl;
            loadSignPage(signUrl);
            // Removed only after reading, so the next click loads the following bundle.
            signingBundles.remove(0);
            if (signingBundles.size() == 0) {
                agreeButton.setText("同意簽署");
            }
        } else {
            // All consents loaded — restore the first queued consent before confirming.
            pendingAccounts = pendingStacks.poll();
            SigningStep firstStep = pendingSteps.poll();
            signData = firstStep.titleText;
            signingStatus = firstStep.hintText;
            consentType = firstStep.consentType;
            consentVersion = firstStep.consentVersion;
            consentName = firstStep.consentName;
            showConfirmDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            signingBundles = getArguments().getParcelableArrayList("signingArrayList");
        }
        // Created here, before any click can reach advanceToNextConsent, which adds to them
        // without a null check.
        pendingStacks = new LinkedList<>();
        pendingSteps = new LinkedList<>();
    }
}
